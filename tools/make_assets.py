#!/usr/bin/env python3
# Writes the data under src/main/assets: layouts (point/*.csv), placeholder art (img/*.im4, img/a.fff),
# sounds (sound.fff, wave.fff), the word list (database.dat) and fonts/phonetic.ttf.
# Needs ImageMagick's convert, sox and lame (MP3s; without lame the tones are WAVs under .mp3 names).
# A CSV line is KEY,note,resource,file.im4,L,T,R,B in 800x480 units; an .im4/.fff is a plain ZIP of PNGs/MP3s.
# A screen's buttons are painted on its BACK image; its BN images are the pressed or "on" looks the code draws.
import os, shutil, subprocess, tempfile, zipfile
from concurrent.futures import ThreadPoolExecutor

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')
FONTS = '/usr/share/fonts/truetype/dejavu/'
CONVERT = '/usr/bin/convert' if os.path.exists('/usr/bin/convert') else 'convert'
TMP = tempfile.mkdtemp()
# looks: (fill, text colour[, border])
NORMAL, PRESSED, ON, OFF = ('#2f6db5', 'white'), ('#f2a23a', 'black'), ('#3a9a48', 'white'), ('#8d98a5', 'white')
BOX, BOXP, LABEL, RED = ('white', 'black', '#777777'), ('#fff2a8', 'black'), ('none', '#203040'), ('#c0392b', 'white')

def magick(args):
	return subprocess.run(args + ['-depth', '8', '-strip', '-define', 'png:exclude-chunks=date,time', 'PNG8:-'], check=True, capture_output=True).stdout

def png(w, h, text=None, look=NORMAL, oval=False):
	"""One solid shape (rectangle or oval) with an optional centred word, as PNG bytes."""
	a = [CONVERT, '-size', '%dx%d' % (w, h)]
	a += ['xc:none', '-fill', look[0], '-draw', 'ellipse %d,%d %d,%d 0,360' % (w // 2, h // 2, w // 2 - 1, h // 2 - 1)] if oval else ['xc:' + look[0]]
	if len(look) > 2:
		a += ['-fill', 'none', '-stroke', look[2], '-strokewidth', '2', '-draw', 'rectangle 1,1 %d,%d' % (w - 2, h - 2), '-stroke', 'none']
	if text:
		pt = max(9, min(h * 0.5, w * 1.6 / len(text), 30))
		a += ['-fill', look[1], '-font', FONTS + 'DejaVuSans-Bold.ttf', '-pointsize', '%d' % pt, '-gravity', 'center', '-annotate', '+0+0', text]
	return magick(a)

def backimg(rect, bg, paint):
	"""A BACK: a background colour with painted shapes and words placed in screen units (rect = where it is drawn)."""
	l, t, r, b = rect
	a = [CONVERT, '-size', '%dx%d' % (r - l, b - t), 'xc:' + bg]
	for (x0, y0, x1, y1), text, look in paint:
		f = tempfile.mktemp('.png', dir=TMP)
		if look == 'caption':
			subprocess.run([CONVERT, '-size', '%dx%d' % (x1 - x0, y1 - y0), '-background', 'none', '-fill', LABEL[1],
				'-font', FONTS + 'DejaVuSans.ttf', '-pointsize', '28', 'caption:' + text, f], check=True)
		else:
			with open(f, 'wb') as o:
				o.write(png(x1 - x0, y1 - y0, text, look))
		a += [f, '-geometry', '+%d+%d' % (x0 - l, y0 - t), '-composite']
	return magick(a)

def zipped(path, entries):
	"""entries: (name, bytes); returns {name: offset of its local header}."""
	seek = {}
	with zipfile.ZipFile(path, 'w', zipfile.ZIP_STORED) as z:
		for name, data in entries:
			info = zipfile.ZipInfo(name, (1980, 1, 1, 0, 0, 0))
			z.writestr(info, data)
			seek[name] = info.header_offset
	return seek

# A row: (key, CSV rectangle, note, image job or None, painted (rectangle, word, look) or None); key None = paint only.
def size(r): return (r[2] - r[0], r[3] - r[1])
def btn(key, label, r, look=NORMAL, on=PRESSED, note=None): return (key, r, note or label, (png,) + size(r) + (label, on), (r, label, look))
def opt(key, label, r): return btn(key, label, r, OFF, ON)   # an option or switch: the code draws its chosen/on look
def box(key, r, note='box', tap=False): return (key, r, note, (png,) + size(r) + (None, BOXP) if tap else None, (r, None, BOX))
def data(key, note, *r): return (key, r, note, None, None)    # numbers, a text area or a spot: no image
def pic(key, label, r, look, at=None, oval=False, note=None): return (key, at or r, note or label or 'image', (png,) + size(r) + (label, look, oval), None)
def deco(text, r, look=LABEL): return (None, r, None, None, (r, text, look))

def screen(name, bg, rows, back=(0, 0, 800, 480), pages=None):
	"""Returns (name, CSV lines, [(resource, image job)]). pages: [(title, text)], a BACK per page named <name>%d."""
	lines, imgs, paint = [], [], [p for k, r, n, i, p in rows if p]
	for key, r, note, img, p in rows:
		if key is None:
			continue
		res, fn = (key.lower().replace('_', ''), name + '.im4') if img else ('', '')
		lines.append('%s,%s,%s,%s,%d,%d,%d,%d' % ((key, note.replace(',', 'comma'), res, fn) + tuple(r)))
		if img:
			imgs.append((res, img))
	if pages:
		lines.insert(0, 'BACK,pages,%s%%d,%s.im4,0,0,0,0' % (name.lower(), name))
		imgs += [('%s%d' % (name.lower(), i + 1), (backimg, back, bg, paint + [((20, 10, 780, 70), title, LABEL), ((40, 100, 760, 400), text, 'caption')]))
			for i, (title, text) in enumerate(pages)]
	else:
		lines.insert(0, 'BACK,back,back,%s.im4,%d,%d,%d,%d' % ((name,) + back))
		imgs.insert(0, ('back', (backimg, back, bg, paint)))
	return name, lines, imgs

def keyboard(name, keys, count, top, extra=()):
	"""A keyboard panel at y=top: keys painted on BACK, BN rows are rectangles relative to BACK (the code fills the pressed one)."""
	rows = [deco(lab, (r[0], r[1] + top, r[2], r[3] + top), NORMAL) for k, lab, r in keys] + list(extra)
	rows += [data('BN_%02d' % k, lab, *r) for k, lab, r in keys]
	have = {row[0] for row in rows}
	rows += [data('BN_%02d' % k, 'unused', 0, 0, 0, 0) for k in range(count) if 'BN_%02d' % k not in have]
	return screen(name, '#d9e2ec', sorted(rows, key=lambda row: row[0] or ''), back=(0, top, 800, 480))

# ---- words: word|phonetic|grammar|translation|sentence|Chinese sentence[|answer form if not the word]
# Phonetic codes are the ones ZCTWord.BSPhoneticsToPhonetic maps: Q=ae A=a: O=o: V=^ 8=schwa 5=er I U N S 3
# tS D3 CI aI aU, 0 = stress, ':' long.
WORDS = '''apple|0Qp8l|n.|蘋果|I eat an apple every day.|我每天吃一顆蘋果。
bird|b5:d|n.|鳥|Two birds are singing in the tree.|兩隻鳥在樹上唱歌。|birds
book|bUk|n.|書|This book is very interesting.|這本書很有趣。
cat|kQt|n.|貓|The cat is sleeping on the sofa.|貓正在沙發上睡覺。
chair|tSE8|n.|椅子|Please sit on the chair.|請坐在椅子上。
dog|dOg|n.|狗|My dog likes to run in the park.|我的狗喜歡在公園裡跑。
door|dO:|n.|門|Please close the door.|請關上門。
egg|Eg|n.|蛋|She cooks an egg for breakfast.|她早餐煮了一顆蛋。
eye|aI|n.|眼睛|He closed one eye.|他閉上一隻眼睛。
fish|fIS|n.|魚|We saw many fish in the river.|我們在河裡看到許多魚。
flower|0flaU8|n.|花|She gave her mother a flower.|她送給媽媽一朵花。
garden|0gA:dn|n.|花園|They play in the garden.|他們在花園裡玩。
green|gri:n|adj.|綠色的|The grass is green.|草是綠色的。
happy|0hQpi|adj.|快樂的|The children look happy.|孩子們看起來很快樂。
house|haUs|n.|房子|Their house is near the school.|他們的房子在學校附近。
ice|aIs|n.|冰|The ice on the lake is thick.|湖上的冰很厚。
island|0aIl8nd|n.|島|They live on a small island.|他們住在一座小島上。
juice|D3u:s|n.|果汁|I drink orange juice in the morning.|我早上喝柳橙汁。
jump|D3Vmp|v.|跳|The children jumped over the rope.|孩子們跳過了繩子。|jumped
key|ki:|n.|鑰匙|I lost my key yesterday.|我昨天弄丟了鑰匙。
kitchen|0kItS8n|n.|廚房|Mother is cooking in the kitchen.|媽媽正在廚房煮飯。
lamp|lQmp|n.|燈|Turn on the lamp, please.|請打開燈。
learn|l5:n|v.|學習|We are learning English at school.|我們在學校學習英文。|learning
milk|mIlk|n.|牛奶|The baby drinks milk.|寶寶喝牛奶。
moon|mu:n|n.|月亮|The moon is bright tonight.|今晚的月亮很亮。
night|naIt|n.|夜晚|Owls hunt at night.|貓頭鷹在夜晚獵食。
nose|n8Uz|n.|鼻子|The clown has a red nose.|小丑有個紅鼻子。
open|08Up8n|v.|打開|Please open the window.|請打開窗戶。
orange|0OrInD3|n.|柳橙|This orange is sweet.|這顆柳橙很甜。
pencil|0pEnsl|n.|鉛筆|May I borrow your pencil?|我可以借你的鉛筆嗎？
play|plCI|v.|玩|The boys played basketball yesterday.|男孩們昨天打了籃球。|played
queen|kwi:n|n.|女王|The queen lives in a big palace.|女王住在一座大宮殿裡。
quiet|0kwaI8t|adj.|安靜的|Please be quiet in the library.|在圖書館裡請保持安靜。
rain|rCIn|n.|雨|The rain stopped in the afternoon.|雨在下午停了。
read|ri:d|v.|閱讀|I read a story before bed.|我睡前讀一個故事。
river|0rIv8|n.|河流|The river runs to the sea.|這條河流向大海。
school|sku:l|n.|學校|Our school has a big library.|我們的學校有一座大圖書館。
sing|sIN|v.|唱歌|We sing a song in class.|我們在課堂上唱一首歌。
sun|sVn|n.|太陽|The sun rises in the east.|太陽從東方升起。
teacher|0ti:tS8|n.|老師|Our teacher is very kind.|我們的老師很親切。
tree|tri:|n.|樹|There is an old tree behind the house.|房子後面有一棵老樹。
umbrella|Vm0brEl8|n.|雨傘|Take an umbrella with you.|帶一把雨傘去吧。
visit|0vIzIt|v.|拜訪|We visited our grandparents last Sunday.|我們上星期天去拜訪祖父母。|visited
water|0wO:t8|n.|水|Please give me a glass of water.|請給我一杯水。
window|0wInd8U|n.|窗戶|The window is open.|窗戶是開著的。
write|raIt|v.|寫|She writes a letter every week.|她每個星期寫一封信。|writes
year|jI8|n.|年|A year has twelve months.|一年有十二個月。
yellow|0jEl8U|adj.|黃色的|The banana is yellow.|香蕉是黃色的。
zoo|zu:|n.|動物園|We saw a lion at the zoo.|我們在動物園看到一隻獅子。'''.split('\n')
N = len(WORDS)

def stored(text):
	"""The database.dat line form: Big5, every byte below 128 five higher except a Big5 pair's second byte."""
	b, out, i = text.encode('big5'), bytearray(), 0
	while i < len(b):
		if b[i] >= 128:
			out += b[i:i + 2]
			i += 2
		else:
			assert b[i] + 5 < 128 and b[i] + 5 not in (10, 13)
			out.append(b[i] + 5)
			i += 1
	return bytes(out)

def tone(name, sec, wave, freq):
	wav, mp3 = os.path.join(TMP, name + '.wav'), os.path.join(TMP, name + '.mp3')
	subprocess.run(['sox', '-R', '-D', '-n', '-r', '22050', '-c', '1', '-b', '16', wav, 'synth', str(sec), wave, str(freq), 'fade', '0', str(sec), '0.05'], check=True)
	if not shutil.which('lame'):
		return open(wav, 'rb').read()
	subprocess.run(['lame', '--quiet', '-b', '32', '-m', 'm', wav, mp3], check=True)
	return open(mp3, 'rb').read()

# ---- layouts, one per screen; keys and counts as each R*.java looks them up
SCREENS = []
def S(*a, **k): SCREENS.append(screen(*a, **k))
CHAR_KEYS = ([(1 + i, c, (20 + i * 76, 10, 90 + i * 76, 70)) for i, c in enumerate('qwertyuiop')] +
	[(11 + i, c, (58 + i * 76, 80, 128 + i * 76, 140)) for i, c in enumerate('asdfghjkl')] + [(20, 'Del', (742, 80, 794, 140))] +
	[(k, c, (30 + i * 76, 150, 100 + i * 76, 210)) for i, (k, c) in enumerate(zip((21, 22, 23, 24, 25, 26, 27, 28, 34, 35), 'zxcvbnm,.-'))] +
	[(31, '(', (20, 220, 90, 280)), (32, ')', (96, 220, 166, 280)), (33, "'", (172, 220, 242, 280)), (36, 'Space', (248, 220, 550, 280)),
	(0, 'OK', (556, 220, 794, 280))])
SCREENS.append(keyboard('KeyBoardChar', CHAR_KEYS, 37, 190))
SCREENS.append(keyboard('KeyBoardMath', [(4 + i, str(i), (20 + i * 77, 50, 90 + i * 77, 110)) for i in range(10)] +
	[(1, 'Del', (20, 120, 200, 180)), (3, 'Min', (220, 120, 400, 180)), (2, 'Max', (420, 120, 600, 180)), (0, 'OK', (620, 120, 780, 180))], 17, 290,
	[deco('', (420, 300, 780, 330), OFF), data('BN_14', 'bar', 420, 10, 780, 40), data('BN_16', 'title', 20, 5, 380, 40),
	pic('BN_15', '', (0, 0, 20, 36), PRESSED, at=(-10, -18, -10, -18), note='knob')]))

S('Load', '#cfe3f5', [deco('Loading words...', (200, 200, 600, 260)), box(None, (150, 300, 650, 340)),
	data('BN_00', 'progress bar', 150, 300, 650, 340), data('BN_01', 'word total;frame ms floor', N, 60, 0, 0)])
S('StartMenu', '#e3eefa', [deco('Word Game', (200, 20, 600, 90)),
	btn('BN_00', 'Exit', (300, 380, 500, 450)), btn('BN_01', 'Play', (170, 110, 390, 180)), data('BN_02', 'unused', 0, 0, 0, 0),
	btn('BN_03', 'Dictionary', (410, 110, 630, 180)), btn('BN_04', 'Help', (170, 200, 390, 270)), btn('BN_05', 'Staff', (170, 290, 390, 360)),
	btn('BN_06', 'Options', (410, 200, 630, 270)), btn('BN_07', 'Website', (410, 290, 630, 360)), pic('TRY', 'Trial', (680, 10, 790, 50), RED)])
S('Stuff', '#efe6f7', [deco('Staff', (200, 30, 600, 90)), deco('Made by the project team.', (100, 150, 700, 200)),
	deco('Placeholder art and sounds.', (100, 210, 700, 260)), btn('BN_00', 'Back', (340, 380, 460, 440))])
for name, text, b0, b1 in (('JumpExit', 'Quit the game?', 'Cancel', 'Quit'), ('JumpRead', 'All words read.', 'Test', 'Again')):
	S(name, '#fbe9d0', [deco(text, (220, 160, 580, 230)), btn('BN_00', b0, (230, 260, 390, 320)), btn('BN_01', b1, (410, 260, 570, 320))], back=(200, 140, 600, 340))
for name, title, bg, texts in (('Help', 'Help', '#e6f0e0', ('Pick Play on the start menu, choose a game and set the word range.',
		'Practice shows the words one by one. The quizzes test them and the grade lists your answers.',
		'The dictionary lists every word. Tap a word to hear it.')),
		('GameHeart', 'Heart corner', '#f8e3ea', ('Take a short break.', 'Stretch your arms and look far away.', 'Drink some water and come back.'))):
	S(name, bg, [btn('BN_00', 'Back', (10, 420, 130, 470)), btn('BN_01', 'Prev', (520, 420, 650, 470)), btn('BN_02', 'Next', (660, 420, 790, 470)),
		data('BN_03', 'last page index', len(texts) - 1, 0, 0, 0)], pages=[('%s %d/%d' % (title, i + 1, len(texts)), t) for i, t in enumerate(texts)])
S('Option', '#e8eef2', [btn('BN_00', 'Back', (10, 10, 120, 60)), deco('Music', (20, 100, 150, 160)),
	btn('BN_01', 'Vol -', (160, 100, 280, 160)), btn('BN_02', 'Vol +', (520, 100, 640, 160)), deco('Text size', (20, 180, 150, 240)),
	btn('BN_03', '', (160, 180, 400, 240), ('#34495e', 'white'), ('#5d6d7e', 'white'), 'text size'),
	opt('BN_04', 'Vibrate practice', (20, 300, 390, 360)), opt('BN_05', 'Vibrate test', (410, 300, 780, 360)), deco('Volume 5', (300, 100, 500, 160), BOX)] +
	[pic('BN_%02d' % (6 + i), 'Volume %d' % i, (300, 100, 500, 160), ('#dfe8f0', 'black')) for i in range(5)])
S('Dictionary', '#eef3e6', [deco('', (295, 78, 795, 475), BOX), btn('BN_00', 'Back', (10, 20, 100, 70)),
	opt('BN_01', 'Chinese', (560, 20, 675, 70)), opt('BN_02', 'English', (680, 20, 795, 70)),
	btn('BN_03', 'Up', (10, 425, 130, 475)), btn('BN_04', 'Down', (135, 425, 285, 475)), btn('BN_05', '<', (400, 26, 440, 70)), btn('BN_06', '>', (510, 26, 550, 70)),
	btn('BN_07', '', (10, 80, 250, 420), BOX, BOXP, 'list'), data('BN_08', 'word', 300, 80, 620, 120), data('BN_09', 'phonetic', 300, 125, 620, 160),
	data('BN_10', 'translation', 300, 205, 620, 245), pic('BN_11', 'picture', (640, 80, 768, 176), OFF),
	pic('BN_12', '', (0, 0, 30, 16), PRESSED, at=(-15, -8, -15, -8), note='thumb'), btn('BN_13', '', (255, 80, 285, 420), OFF, PRESSED, 'page bar'),
	box('BN_14', (110, 26, 290, 70), 'find', True), box('BN_15', (300, 26, 390, 70), 'number', True), box('BN_16', (445, 26, 505, 70), 'letter', True),
	data('BN_17', 'sentence', 300, 255, 790, 470), data('BN_18', 'grammar', 300, 165, 620, 200),
	deco('find', (110, 2, 290, 24)), deco('no.', (300, 2, 390, 24)), deco('letter', (445, 2, 505, 24))])
S('GameMenu', '#fdf3dc', [deco('Games', (300, 20, 500, 80)), btn('BN_00', 'Back', (10, 10, 130, 60)),
	btn('BN_01', 'Translation', (60, 100, 260, 190)), btn('BN_02', 'Word', (300, 100, 500, 190)), btn('BN_03', 'Match', (540, 100, 740, 190)),
	btn('BN_04', 'Spell', (60, 220, 260, 310)), btn('BN_05', 'Listen', (300, 220, 500, 310)), btn('BN_06', 'Moles', (60, 340, 260, 430)),
	btn('BN_07', 'Fill gap', (540, 220, 740, 310)), data('BN_08', 'unused', 0, 0, 0, 0), data('BN_09', 'unused', 0, 0, 0, 0),
	btn('BN_10', 'Heart corner', (300, 340, 500, 430))])
S('GameSetUp', '#e6eef8', [btn('BN_00', 'Back', (10, 5, 110, 50)), btn('BN_01', 'Practice', (120, 5, 260, 50)), btn('BN_02', 'Test', (270, 5, 410, 50)),
	btn('BN_03', 'Position', (10, 55, 160, 100)), btn('BN_04', 'Colour', (170, 55, 320, 100)), btn('BN_05', 'Size', (330, 55, 480, 100)),
	btn('BN_06', 'Group', (490, 55, 640, 100)), btn('BN_07', 'Show', (650, 55, 790, 100)), data('BN_08', 'unused', 0, 0, 0, 0),
	opt('BN_09', 'Phonetic', (10, 300, 200, 350)), opt('BN_10', 'Translation', (210, 300, 400, 350)),
	btn('BN_11', '', (400, 380, 780, 440), OFF, PRESSED, 'speed bar'), pic('BN_12', '', (0, 0, 20, 40), PRESSED, at=(-10, -20, -10, -20), note='knob'),
	btn('BN_13', 'Faster', (420, 300, 590, 350)), btn('BN_14', 'Slower', (600, 300, 790, 350)),
	deco('List', (10, 105, 110, 145)), btn('BN_18', '<', (120, 105, 170, 145)), box('BN_15', (180, 105, 330, 145), 'word count'),
	btn('BN_17', '>', (340, 105, 390, 145)), btn('BN_16', 'drag', (400, 105, 470, 145)),
	deco('Words', (10, 150, 110, 190)), box('BN_19', (120, 150, 270, 190), 'words', True), btn('BN_20', 'drag', (280, 150, 350, 190)), btn('BN_21', 'drag', (360, 150, 430, 190)),
	deco('From', (10, 195, 110, 235)), box('BN_22', (120, 195, 250, 235), 'from', True), btn('BN_24', 'drag', (255, 195, 315, 235)),
	deco('To', (320, 195, 370, 235)), box('BN_23', (375, 195, 505, 235), 'to', True), btn('BN_25', 'drag', (510, 195, 570, 235)),
	deco('Tests', (10, 240, 110, 280)), box('BN_26', (120, 240, 270, 280), 'tests', True), btn('BN_27', 'drag', (280, 240, 350, 280)), btn('BN_28', 'drag', (360, 240, 430, 280)),
	deco('Speed: slow < > fast', (20, 380, 390, 440))])
def dialog(name, bg, title, sels, extra=(), ok=('Cancel', 'OK')):
	S(name, bg, [deco(title, (200, 20, 600, 70))] + [opt('SEL_%02d' % i, t, r) for i, (t, r) in enumerate(sels)] + list(extra) +
		[btn('BN_00', ok[0], (200, 400, 390, 460)), btn('BN_01', ok[1], (410, 400, 600, 460))])
COLUMN = [(200, 90 + i * 70, 600, 150 + i * 70) for i in range(4)]
dialog('GameSetUp01', '#eaf2ea', 'Word position', zip(('Centre', 'Random', 'Left-right', 'Up-down'), COLUMN))
dialog('GameSetUp02', '#f3ece2', '', [(t, (20 + 400 * (i // 3), 90 + 60 * (i % 3), 220 + 400 * (i // 3), 140 + 60 * (i % 3)))
	for i, t in enumerate(('Black', 'Chosen', 'Random', 'Standard', 'Fixed', 'Growing'))],
	[deco('Colour', (20, 30, 220, 80)), deco('Size', (420, 30, 620, 80)), btn('BN_02', '', (240, 150, 340, 200), BOX, BOXP, 'colour'),
	box('BN_03', (640, 150, 780, 200), 'size', True), data('BN_04', 'palette', 200, 60, 600, 380)] +
	[data('COL_%02d' % i, 'r g b', c >> 16, (c >> 8) & 255, c & 255, 0) for i, c in enumerate((0x000000, 0x7f7f7f, 0xc0c0c0, 0xffffff,
		0xc0392b, 0xe67e22, 0xf1c40f, 0x27ae60, 0x16a085, 0x2980b9, 0x8e44ad, 0xd35400, 0x2c3e50, 0x7f0000, 0x007f00, 0x00007f))])
dialog('GameSetUp03', '#eee8f4', 'Word size', [(t, (60, 90 + i * 70, 360, 150 + i * 70)) for i, t in enumerate(('Standard', 'Fixed', 'Growing'))],
	[btn('BN_02', '+', (660, 160, 740, 220)), btn('BN_03', '-', (420, 160, 500, 220)), box('BN_04', (510, 160, 650, 220), 'size')])
dialog('GameSetUp04', '#e4f1f3', 'Words at once', zip(('1 word', '2 words', '3 words', '4 words'), COLUMN))
dialog('GameSetUp05', '#f4f0e0', 'Show', zip(('Speak', 'Phonetic', 'Translation', 'Picture'), COLUMN), ok=('Back', 'OK'))
S('GameSteno', '#f7f7f0', [btn('BN_00', 'Back', (10, 5, 130, 55)), btn('BN_01', 'Test', (140, 5, 260, 55)), opt('BN_02', 'Loop', (670, 5, 790, 55))] +
	[data('BN_%02d' % (3 + i), 'picture slot', 0, 0, 0, 0) for i in range(4)] + [data('BN_07', 'unused', 0, 0, 0, 0), pic('GO', 'Ready', (300, 190, 500, 290), ON)])
S('GameTestAss', '#fdebd3', [deco('Answer', (170, 130, 630, 170)), data('TEXT_00', 'word', 170, 180, 630, 245),
	data('TEXT_01', 'translation', 170, 255, 630, 330)], back=(150, 120, 650, 360))
# quizzes: SEL_07/08 marks sit at their L,T from a choice; picture rows 0,0,R,B are drawn half size at R,B
MARKS = [pic('SEL_07', 'O', (0, 0, 40, 40), ON, at=(-55, 10, 0, 0), oval=True), pic('SEL_08', 'X', (0, 0, 40, 40), RED, at=(-55, 10, 0, 0), oval=True)]
TOP = [btn('BN_00', 'Quit', (10, 10, 110, 60)), box('SEL_05', (120, 10, 200, 60), 'number'), btn('BN_01', 'Next', (690, 10, 790, 60))]
def choices(x0, x1, y, step, h): return [box('SEL_%02d' % i, (x0, y + i * step, x1, y + i * step + h), 'choice') for i in range(5)]
def halfpics(first, x, y, step): return [data('SEL_%02d' % (first + i), 'picture', 0, 0, x, y + i * step) for i in range(5)]
S('GameTest01', '#eef6fb', TOP + [box('SEL_06', (210, 10, 680, 60), 'word')] + choices(220, 700, 80, 78, 70) + MARKS + halfpics(9, 20, 91, 78))
S('GameTest02', '#f6eefb', TOP + [box('SEL_06', (210, 10, 680, 60), 'translation')] + choices(120, 560, 80, 78, 70) + MARKS +
	[data('SEL_09', 'picture', 620, 100, 748, 196)])
S('GameTest03', '#eefbf1', [btn('BN_00', 'Quit', (10, 10, 110, 60)), box('SEL_05', (120, 10, 200, 60), 'number'), data('SEL_06', 'unused', 0, 0, 0, 0)] +
	choices(40, 300, 80, 78, 64) + [box('SEL_%02d' % (7 + i), (420, 80 + i * 78, 700, 144 + i * 78), 'translation') for i in range(5)] +
	[pic('SEL_12', 'O', (0, 0, 40, 40), ON, oval=True), pic('SEL_13', 'X', (0, 0, 40, 40), RED, oval=True)] + halfpics(14, 710, 88, 78))
S('GameTest04', '#fbf6ee', [btn('BN_00', 'Quit', (10, 10, 110, 60)), data('BN_01', 'unused', 0, 0, 0, 0), data('BN_02', 'unused', 0, 0, 0, 0)] +
	[data('SEL_%02d' % i, 'unused', 0, 0, 0, 0) for i in range(5)] +
	[box('SEL_05', (120, 10, 200, 60), 'number'), box('SEL_06', (210, 10, 560, 60), 'translation'),
	pic('SEL_07', 'O', (570, 70, 630, 130), ON, oval=True), pic('SEL_08', 'X', (570, 70, 630, 130), RED, oval=True),
	box('SEL_09', (120, 70, 560, 115), 'hint'), box('SEL_10', (120, 120, 560, 165), 'answer'), data('SEL_11', 'picture', 640, 10, 768, 106)] +
	[btn('KEY_%02d' % i, c, (20 + i % 10 * 77, 185 + i // 10 * 74, 92 + i % 10 * 77, 249 + i // 10 * 74)) for i, c in enumerate('abcdefghijklmnopqrstuvwxyz.-,')] +
	[btn('KEY_%02d' % k, c, (20 + j * 128, 407, 140 + j * 128, 471)) for j, (k, c) in enumerate(((29, 'Del'), (30, 'Space'), (31, 'OK'), (32, '('), (33, ')'), (34, "'")))])
S('GameTest05', '#eef0fb', TOP + [btn('BN_02', 'Replay', (210, 10, 360, 60)), data('SEL_06', 'unused', 0, 0, 0, 0)] + choices(120, 700, 80, 78, 70) + MARKS)
S('GameTest07', '#f1fbee', TOP + [data('SEL_06', 'unused', 0, 0, 0, 0), box('SEL_14', (20, 70, 780, 200), 'sentence')] +
	choices(220, 560, 210, 53, 48) + MARKS + halfpics(9, 100, 210, 53))
S('GameGrade', '#f5f5e8', [btn('BN_00', 'Menu', (10, 5, 130, 55)), btn('BN_01', 'Next lesson', (140, 5, 320, 55)),
	btn('BN_02', 'Up', (560, 340, 670, 400)), btn('BN_03', 'Down', (680, 340, 790, 400))] +
	[btn('BN_%02d' % (4 + i), '', (20, 65 + i * 80, 540, 113 + i * 80), BOX, BOXP, 'answer') for i in range(5)] +
	[row for i, t in enumerate(('Total', 'Score', 'Right', 'Wrong')) for row in (deco(t, (560, 80 + i * 60, 680, 130 + i * 60)),
		box('BN_%02d' % (9 + i), (690, 80 + i * 60, 790, 130 + i * 60), t.lower()))] +
	[row for i in range(5) for row in (box(None, (20, 115 + i * 80, 540, 135 + i * 80)), data('BN_%02d' % (13 + i), 'time bar', 20, 115 + i * 80, 540, 135 + i * 80))])
S('PaintGameSetup', '#f9efe4', [btn('BN_00', 'Back', (10, 10, 120, 60)), btn('BN_01', 'Play', (440, 10, 550, 60)),
	btn('BN_02', 'Help', (560, 10, 670, 60)), btn('BN_03', 'History', (680, 10, 790, 60)),
	deco('Mode', (20, 80, 150, 130)), btn('BN_06', '<', (160, 80, 220, 130)), box('BN_04', (230, 80, 450, 130), 'mode'), btn('BN_05', '>', (460, 80, 520, 130)),
	deco('Level', (20, 140, 150, 190)), box('BN_07', (160, 140, 330, 190), 'level', True),
	deco('From', (20, 200, 150, 250)), box('BN_08', (160, 200, 330, 250), 'from', True),
	deco('To', (340, 200, 410, 250)), box('BN_09', (420, 200, 590, 250), 'to', True), deco('Tap a box to type. Drag it to change.', (20, 300, 780, 340))])
S('PaintGameHelp', '#e9f4e6', [], pages=[('Mole game', 'Moles carry words. Tap the mole that answers the next question on the right. '
	'Reach the level score before the time runs out. Tap to return.')])
S('PaintGameHistory', '#eef0f8', [deco('Records', (250, 10, 550, 60)), deco('Name', (230, 70, 430, 110)), deco('Score', (450, 70, 610, 110)),
	deco('Level', (620, 70, 780, 110)), deco('Tap to return', (250, 420, 550, 470))] +
	[deco(m, (20, 115 + i * 70, 200, 165 + i * 70)) for i, m in enumerate(('EN to ZH', 'ZH to EN', 'Mixed', 'Listen'))] +
	[data('BN_%02d' % (i * 3 + j), ('name', 'score', 'level')[j], x, 160 + i * 70, x, 160 + i * 70) for i in range(4) for j, x in enumerate((330, 530, 700))])
S('PaintGameGrade', '#fbeee6', [deco('Game over', (250, 10, 550, 70)), deco('Name', (50, 90, 190, 150)), box('BN_01', (200, 90, 600, 150), 'name'),
	deco('Mode', (50, 170, 190, 210)), deco('Score', (50, 220, 190, 260)), deco('Level', (50, 270, 190, 310)),
	data('BN_02', 'mode', 400, 210, 400, 210), data('BN_03', 'score', 400, 260, 400, 260), data('BN_04', 'level', 400, 310, 400, 310),
	deco('Save', (300, 360, 500, 420), NORMAL), data('BN_00', 'save', 300, 360, 500, 420), deco('Tap the name to edit it.', (200, 430, 600, 470))])
# mole game: holes 0-4 at the back (the ground strip BN_20 is drawn after them), 5-7 in front; LEVEL rows hold
# questions per round, round time in ms, moles shown and the score to pass; BN_16 is RConfig._mGameTextSize
HOLES = [(70 + 110 * i, 130) for i in range(5)] + [(120 + 170 * i, 300) for i in range(3)]
S('PaintGame', '#d8efd0', [btn('BN_00', 'Back', (600, 10, 690, 55)), btn('BN_01', 'Skip', (700, 10, 790, 55))] +
	[data('BN_%02d' % i, 'unused', 0, 0, 0, 0) for i in list(range(2, 12)) + [18]] +
	[row for i, t in enumerate(('Time', 'Score', 'Hit', 'Level')) for row in (deco(t, (600, 65 + i * 40, 685, 100 + i * 40)),
		box('BN_%02d' % (12 + i), (690, 65 + i * 40, 790, 100 + i * 40), t.lower()))] +
	[box('BN_19', (600, 225, 790, 260), 'mode name'), data('BN_16', 'questions: numbers L-R words R-B', 600, 270, 630, 790),
	pic('BN_17', 'Hit', (0, 0, 40, 40), ('#f1c40f', 'black'), at=(-20, -20, 0, 0), oval=True), pic('BN_20', '', (10, 200, 570, 225), ('#8e6b43', 'white'), note='ground')] +
	[data('POS_%02d' % i, 'hole', x, y, x, y) for i, (x, y) in enumerate(HOLES)] +
	[pic('POS_%02d' % (8 + i), str(i + 1), (0, 0, 24, 24), ('#34495e', 'white'), at=(-12, 100, 0, 0), oval=True) for i in range(8)] +
	[pic('MOUSE_%02d' % i, 'mole', (0, 0, 100, 60), (c, 'white'), at=(-50, 0, 0, 0), oval=True)
		for i, c in enumerate(('#7f5539', '#6c757d', '#9c6644', '#5e548e', '#9d0208'))] +
	[data('LEVEL_%02d' % n, 'questions;ms;moles;score' if n == 0 else 'level', 1 + n // 5, 7000 - 150 * n, min(8, 3 + n // 5 + n // 4), 20 + 10 * n) for n in range(25)])

def main():
	for d in ('point', 'img', 'fonts'):
		os.makedirs(os.path.join(ROOT, d), exist_ok=True)
	with ThreadPoolExecutor(os.cpu_count() or 2) as ex:
		for name, lines, imgs in SCREENS:
			with open(os.path.join(ROOT, 'point', name + '.csv'), 'wb') as f:
				f.write(''.join(l + '\r\n' for l in lines).encode('ascii'))
			zipped(os.path.join(ROOT, 'img', name + '.im4'), zip([n for n, j in imgs], ex.map(lambda j: j[0](*j[1:]), [j for n, j in imgs])))
		rows = [w.split('|') for w in WORDS]
		assert [r[0] for r in rows] == sorted(r[0] for r in rows)
		pics = ex.map(lambda i: png(128, 96, rows[i][0], ('#%02x%02x%02x' % (90 + i * 53 % 150, 90 + i * 97 % 150, 90 + i * 31 % 150), 'white'), i % 2 == 1), range(N))
		# ImageSeek 0 means "no picture" (JOpenGLTextureBuffer.CreateByFFF), so a blank entry comes first.
		iseek = zipped(os.path.join(ROOT, 'img', 'a.fff'), [('blank.png', png(8, 8, None, BOX))] + [(r[0] + '.png', p) for r, p in zip(rows, pics)])
		wseek = zipped(os.path.join(ROOT, 'wave.fff'), [(r[0] + '.mp3', tone('w%d' % i, 0.3, 'sine', 330 + 15 * i)) for i, r in enumerate(rows)])
		zipped(os.path.join(ROOT, 'sound.fff'), [('abg%d.mp3' % i, tone('abg%d' % i, 0.6, 'sine', 200 + 60 * i)) for i in range(1, 7)] +
			[('ashoot.mp3', tone('ashoot', 0.3, 'square', 880)), ('b_right.mp3', tone('b_right', 0.2, 'sine', 1200)),
			('CROW-ANGRY.MP3', tone('crow', 0.3, 'sawtooth', 180))])
	with open(os.path.join(ROOT, 'database.dat'), 'wb') as f:
		for i, r in enumerate(rows):
			word, phon, gram, zh, sent, zsent = r[:6]
			ans = r[6] if len(r) > 6 else word
			p = sent.find(ans)                              # as ZCTWord.GetSentenceTitle finds it: a whole word, not the first
			assert p > 0 and sent[p - 1] == ' ' and not sent[p + len(ans)].isalpha()
			f.write(stored('\t'.join([str(i + 1), str(iseek[word + '.png']), str(wseek[word + '.mp3']), word, phon, gram, zh, sent, zsent, ans])) + b'\r\n')
	shutil.copy(FONTS + 'DejaVuSans.ttf', os.path.join(ROOT, 'fonts', 'phonetic.ttf'))
	shutil.rmtree(TMP)

if __name__ == '__main__':
	main()
